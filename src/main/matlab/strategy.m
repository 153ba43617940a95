function loss = strategy(returns, weights, confidence, horizon)
%STRATEGY Historical value at risk of a strategy.
%   LOSS = STRATEGY(RETURNS, WEIGHTS, CONFIDENCE, HORIZON) weights RETURNS
%   (one row per period, one column per asset) by WEIGHTS, sorts the
%   strategy's returns and gives minus the one at index
%   max(1, floor((1 - CONFIDENCE) * n)), scaled by sqrt(HORIZON).
%   An argument given as text is read with str2num first.
args = {returns, weights, confidence, horizon};
for k = find(cellfun(@ischar, args))
  args{k} = str2num(args{k});
end
[returns, weights, confidence, horizon] = args{:};
r = sort(returns * weights(:));
loss = -r(max(1, floor((1 - confidence) * numel(r)))) * sqrt(horizon);
